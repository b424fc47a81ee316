/*
 * Holds the connection details for one printer as the registry returns them: address, account,
 * queue, password, a printer name and a free-form extras string. Field access plus propOrder fix
 * the XML child order to the order listed in the annotation, so reordering that list changes the
 * wire format.
 */
package org.velbelor.printerregistry.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "printerInfo", propOrder = {
    "url",
    "accountName",
    "queueName",
    "password",
    "printerName",
    "extras"
})
public class PrinterInfo {

    // Unset fields stay null; no accessor checks, trims or converts values.
    protected String url;
    protected String accountName;
    protected String queueName;
    protected String password;
    protected String printerName;
    // Nothing in this class parses extras; it travels as one plain string.
    protected String extras;

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String value) {
        this.accountName = value;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String value) {
        this.queueName = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String value) {
        this.printerName = value;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String value) {
        this.extras = value;
    }

}
