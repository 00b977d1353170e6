/*
 * Base streamed content built on PrimeFaces DefaultStreamedContent. Every constructor forwards its
 * stream, content type, name and encoding to the matching superclass constructor. The byte-array
 * overloads first wrap the array in a ByteArrayInputStream, which reads the array without copying
 * it.
 */
package br.com.pelveria.crud.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.primefaces.model.DefaultStreamedContent;

public class ValueContent extends DefaultStreamedContent implements IValueContent {

    public ValueContent() {
        super();
    }

    public ValueContent(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Accepts in-memory data: a 3-byte array becomes a stream that yields those 3 bytes and then
     * end of stream.
     */
    public ValueContent(byte[] bytes) {
        super(new ByteArrayInputStream(bytes));
    }

    public ValueContent(InputStream inputStream, String contentType) {
        super(inputStream, contentType);
    }

    public ValueContent(byte[] bytes, String contentType) {
        super(new ByteArrayInputStream(bytes), contentType);
    }

    public ValueContent(InputStream inputStream, String contentType, String name) {
        super(inputStream, contentType, name);
    }

    public ValueContent(byte[] bytes, String contentType, String name) {
        super(new ByteArrayInputStream(bytes), contentType, name);
    }

    public ValueContent(InputStream stream, String contentType, String name, String encoding) {
        super(stream, contentType, name, encoding);
    }

    public ValueContent(byte[] bytes, String contentType, String name, String encoding) {
        super(new ByteArrayInputStream(bytes), contentType, name, encoding);
    }
}
