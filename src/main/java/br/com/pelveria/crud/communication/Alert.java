package br.com.pelveria.crud.communication;

/**
 * A communication shown as an alert: besides the message fields it has a severity and a title
 * that may carry markup. Built with AlertBuilder.
 */
public class Alert implements ICommunication {

    private Long id;

    private Long code;

    private Integer type;

    private String titleStylized;

    private String title;

    private String body;

    private String link;

    private AlertType alertType;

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

    public String getTitleStylized() {
        return titleStylized;
    }

    public void setTitleStylized(String titleStylized) {
        this.titleStylized = titleStylized;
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

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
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
