/*
 * JAXB registry for the printer service messages. The no-argument factories create the six wrapper
 * beans, and the JAXBElement factories pair each bean with its qualified element name so JAXB can
 * write or read it as a root element. The local names in these QName constants match the localName
 * values in the PrinterWS wrapper annotations, since both name the same elements.
 */
package org.velbelor.ws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * One constant per root element, all in the same namespace; each one is used only by its
     * matching factory below.
     */
    private final static QName _Login_QNAME = new QName("http://ws.velbelor.org/", "login");
    private final static QName _ClearList_QNAME = new QName("http://ws.velbelor.org/", "clearList");
    private final static QName _LoginResponse_QNAME = new QName("http://ws.velbelor.org/", "loginResponse");
    private final static QName _Logout_QNAME = new QName("http://ws.velbelor.org/", "logout");
    private final static QName _GetList_QNAME = new QName("http://ws.velbelor.org/", "getList");
    private final static QName _GetListResponse_QNAME = new QName("http://ws.velbelor.org/", "getListResponse");

    public ObjectFactory() {
    }

    public ClearList createClearList() {
        return new ClearList();
    }

    public Logout createLogout() {
        return new Logout();
    }

    public LoginResponse createLoginResponse() {
        return new LoginResponse();
    }

    public GetList createGetList() {
        return new GetList();
    }

    public GetListResponse createGetListResponse() {
        return new GetListResponse();
    }

    public Login createLogin() {
        return new Login();
    }

    /**
     * A null scope marks these declarations as global elements rather than elements local to
     * another type.
     */
    @XmlElementDecl(namespace = "http://ws.velbelor.org/", name = "login")
    public JAXBElement<Login> createLogin(Login value) {
        return new JAXBElement<Login>(_Login_QNAME, Login.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.velbelor.org/", name = "clearList")
    public JAXBElement<ClearList> createClearList(ClearList value) {
        return new JAXBElement<ClearList>(_ClearList_QNAME, ClearList.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.velbelor.org/", name = "loginResponse")
    public JAXBElement<LoginResponse> createLoginResponse(LoginResponse value) {
        return new JAXBElement<LoginResponse>(_LoginResponse_QNAME, LoginResponse.class, null, value);
    }

    /**
     * The logout element wraps an empty bean, since Logout declares no fields.
     */
    @XmlElementDecl(namespace = "http://ws.velbelor.org/", name = "logout")
    public JAXBElement<Logout> createLogout(Logout value) {
        return new JAXBElement<Logout>(_Logout_QNAME, Logout.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ws.velbelor.org/", name = "getList")
    public JAXBElement<GetList> createGetList(GetList value) {
        return new JAXBElement<GetList>(_GetList_QNAME, GetList.class, null, value);
    }

    /**
     * Apart from loginResponse, this is the only response element declared here; the one-way
     * operations have none.
     */
    @XmlElementDecl(namespace = "http://ws.velbelor.org/", name = "getListResponse")
    public JAXBElement<GetListResponse> createGetListResponse(GetListResponse value) {
        return new JAXBElement<GetListResponse>(_GetListResponse_QNAME, GetListResponse.class, null, value);
    }

}
