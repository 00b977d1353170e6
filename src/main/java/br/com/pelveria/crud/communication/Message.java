/*
 * Plain mutable holder of the ICommunication fields: each getter returns its field exactly as last
 * set, with no defaults, so a field never set reads as null.
 */
package br.com.pelveria.crud.communication;

/**
 * A communication held in memory (the application's {@link Messages}) or sent with
 * CommunicationFacade.insert(ICommunication). Built with MessageBuilder; type and code identify it
 * in the link {@code communicationList.jsf?type=T&code=C}.
 */
public class Message implements ICommunication {

    private Long id;

    private Long code;

    /**
     * Together with code, type identifies the message in the communicationList link; the link
     * field is stored on its own and is not built from them here.
     */
    private Integer type;

    private String title;

    private String body;

    private String link;

    private Long from;

    private Long to;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    @Override
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public Long getFrom() {
        return from;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    @Override
    public Long getTo() {
        return to;
    }

    public void setTo(Long to) {
        this.to = to;
    }
}
