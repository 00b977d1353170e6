package br.com.pelveria.crud.communication;

/**
 * A communication shown as an alert: besides the message fields it has a severity and a title
 * that may carry markup. Built with AlertBuilder.
 */
public class Alert extends Message {

    private String titleStylized;

    private AlertType alertType;

    public String getTitleStylized() {
        return titleStylized;
    }

    public void setTitleStylized(String titleStylized) {
        this.titleStylized = titleStylized;
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }
}
