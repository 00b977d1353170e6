/*
 * Wraps data as PrimeFaces streamed content marked with IDownloadContent. Each constructor
 * forwards to the matching ValueContent constructor. The optional arguments add, in order, a
 * content type, a file name and an encoding. The byte-array forms wrap the array in a
 * ByteArrayInputStream, which reads the array in place, so changing the array before the stream is
 * read changes what is downloaded.
 */
package br.com.pelveria.crud.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DownloadContent extends ValueContent implements IDownloadContent {

    public DownloadContent() {
        super();
    }

    public DownloadContent(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * A null array makes the ByteArrayInputStream constructor throw NullPointerException.
     */
    public DownloadContent(byte[] bytes) {
        super(new ByteArrayInputStream(bytes));
    }

    public DownloadContent(InputStream inputStream, String contentType) {
        super(inputStream, contentType);
    }

    public DownloadContent(byte[] bytes, String contentType) {
        super(new ByteArrayInputStream(bytes), contentType);
    }

    public DownloadContent(InputStream inputStream, String contentType, String name) {
        super(inputStream, contentType, name);
    }

    public DownloadContent(byte[] bytes, String contentType, String name) {
        super(new ByteArrayInputStream(bytes), contentType, name);
    }

    public DownloadContent(InputStream stream, String contentType, String name, String encoding) {
        super(stream, contentType, name, encoding);
    }

    public DownloadContent(byte[] bytes, String contentType, String name, String encoding) {
        super(new ByteArrayInputStream(bytes), contentType, name, encoding);
    }
}
