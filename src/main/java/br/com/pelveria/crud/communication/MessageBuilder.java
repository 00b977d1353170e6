/*
 * Builds a Message fluently. The private constructor creates one Message, each method sets one
 * field on it and returns this builder, and build returns that same instance. Unlike AlertBuilder,
 * it has no styled title or alert type. Calling setters after build keeps changing the Message
 * already returned.
 */
package br.com.pelveria.crud.communication;

public final class MessageBuilder {

    private Message message;

    private MessageBuilder() {
        message = new Message();
    }

    public static MessageBuilder newInstance() {
        return new MessageBuilder();
    }

    public MessageBuilder id(Long id) {
        message.setId(id);
        return this;
    }

    public MessageBuilder code(Long code) {
        message.setCode(code);
        return this;
    }

    public MessageBuilder type(Integer type) {
        message.setType(type);
        return this;
    }

    public MessageBuilder title(String title) {
        message.setTitle(title);
        return this;
    }

    public MessageBuilder body(String body) {
        message.setBody(body);
        return this;
    }

    public MessageBuilder link(String link) {
        message.setLink(link);
        return this;
    }

    public MessageBuilder from(Long from) {
        message.setFrom(from);
        return this;
    }

    public MessageBuilder to(Long to) {
        message.setTo(to);
        return this;
    }

    public Message build() {
        return message;
    }
}
