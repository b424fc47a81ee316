/*
 * A JAXB-bound bean that carries the three arguments of a login call. FIELD access makes the
 * binding read and write the protected fields directly, so the getters and setters serve Java
 * callers only, and propOrder fixes the order of the elements.
 */
package org.velbelor.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for login; queue, userName and password go out as unqualified child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "login", propOrder = {
    "queue",
    "userName",
    "password"
})
public class Login {

    // A field left null is omitted from the marshalled XML, since none is declared nillable.
    protected String queue;
    protected String userName;
    protected String password;

    public String getQueue() {
        return queue;
    }

    public void setQueue(String value) {
        this.queue = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

}
