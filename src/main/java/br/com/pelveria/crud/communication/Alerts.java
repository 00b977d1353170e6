/*
 * List type for Alert objects; @Vetoed stops CDI from treating the class itself as a bean.
 */
package br.com.pelveria.crud.communication;

import java.util.ArrayList;

import javax.enterprise.inject.Vetoed;

@Vetoed
public class Alerts extends ArrayList<Alert> {
}
