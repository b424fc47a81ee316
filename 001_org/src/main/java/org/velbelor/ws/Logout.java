/*
 * Empty request body for the one-way logout operation; it declares no fields.
 */
package org.velbelor.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logout")
public class Logout {

}
