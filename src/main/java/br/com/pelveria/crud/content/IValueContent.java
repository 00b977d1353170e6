/*
 * Marker that places the project's content types under PrimeFaces StreamedContent, adding no
 * methods.
 */
package br.com.pelveria.crud.content;

import org.primefaces.model.StreamedContent;

public interface IValueContent extends StreamedContent {
}
