/*
 * Marker for download content; it adds nothing to IValueContent.
 */
package br.com.pelveria.crud.content;

public interface IDownloadContent extends IValueContent {
}
