/*
 * Request body for the one-way clearList operation, carrying a single room string bound by field.
 */
package org.velbelor.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "clearList", propOrder = {
    "room"
})
public class ClearList {

    protected String room;

    public String getRoom() {
        return room;
    }

    public void setRoom(String value) {
        this.room = value;
    }

}
