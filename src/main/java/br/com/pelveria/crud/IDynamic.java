/*
 * Exposes a readable and writable string identifier named idDynamic.
 */
package br.com.pelveria.crud;

public interface IDynamic {

	String getIdDynamic();
	
	void setIdDynamic(String idDynamic);
}
