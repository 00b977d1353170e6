/*
 * Serializable read view of a message's eight values. Through it, CommunicationEntity can be
 * copied from any implementing source, such as Message.
 */
package br.com.pelveria.crud.communication;

import java.io.Serializable;

public interface ICommunication extends Serializable {

    Long getId();

    Integer getType();

    Long getCode();

    String getTitle();

    String getBody();

    String getLink();

    Long getFrom();

    Long getTo();
}
