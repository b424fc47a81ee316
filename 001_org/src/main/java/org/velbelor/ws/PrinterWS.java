/*
 * Service endpoint interface for the printer web service, with four operations. Login takes a
 * queue, a user name and a password and returns a string. Logout and clearList are one-way.
 * getList returns a list of strings for a location. Each operation's wrapper annotations name the
 * bean classes JAXB uses to carry its parameters and results.
 */
package org.velbelor.ws;

import java.util.List;

import javax.jws.Oneway;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "PrinterWS", targetNamespace = "http://ws.velbelor.org/")
@XmlSeeAlso({
    ObjectFactory.class
})
public interface PrinterWS {

    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "login", targetNamespace = "http://ws.velbelor.org/", className = "org.velbelor.ws.Login")
    @ResponseWrapper(localName = "loginResponse", targetNamespace = "http://ws.velbelor.org/", className = "org.velbelor.ws.LoginResponse")
    @Action(input = "http://ws.velbelor.org/PrinterWS/loginRequest", output = "http://ws.velbelor.org/PrinterWS/loginResponse")
    public String login(
        @WebParam(name = "queue", targetNamespace = "")
        String queue,
        @WebParam(name = "userName", targetNamespace = "")
        String userName,
        @WebParam(name = "password", targetNamespace = "")
        String password);

    // Marked one-way, so the client sends the request and does not wait for a reply. No response
    // wrapper or output action is declared, and a failure on the server side does not come back to
    // the caller.
    @WebMethod
    @Oneway
    @RequestWrapper(localName = "logout", targetNamespace = "http://ws.velbelor.org/", className = "org.velbelor.ws.Logout")
    @Action(input = "http://ws.velbelor.org/PrinterWS/logout")
    public void logout();

    @WebMethod
    @Oneway
    @RequestWrapper(localName = "clearList", targetNamespace = "http://ws.velbelor.org/", className = "org.velbelor.ws.ClearList")
    @Action(input = "http://ws.velbelor.org/PrinterWS/clearList")
    public void clearList(
        @WebParam(name = "room", targetNamespace = "")
        String room);

    // The list comes back through GetListResponse, whose repeated return elements become the
    // strings of this List.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getList", targetNamespace = "http://ws.velbelor.org/", className = "org.velbelor.ws.GetList")
    @ResponseWrapper(localName = "getListResponse", targetNamespace = "http://ws.velbelor.org/", className = "org.velbelor.ws.GetListResponse")
    @Action(input = "http://ws.velbelor.org/PrinterWS/getListRequest", output = "http://ws.velbelor.org/PrinterWS/getListResponse")
    public List<String> getList(
        @WebParam(name = "location", targetNamespace = "")
        String location);

}
