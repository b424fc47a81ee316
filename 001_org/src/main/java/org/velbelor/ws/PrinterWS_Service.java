/*
 * Client-side service handle for the printer web service, building PrinterWS proxies from a WSDL
 * location and a service name. Constructors without a URL use an address parsed once at class
 * load. Constructors that take a URL bypass that address, so they still work if the parse failed.
 */
package org.velbelor.ws;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "PrinterWS", targetNamespace = "http://ws.velbelor.org/", wsdlLocation = "http://localhost:21753/oslims/PrinterWS?wsdl")
public class PrinterWS_Service
    extends Service
{

    private final static URL PRINTERWS_WSDL_LOCATION;
    /**
     * Paired with the location field: the static block leaves exactly one of the two non-null.
     */
    private final static WebServiceException PRINTERWS_EXCEPTION;
    private final static QName PRINTERWS_QNAME = new QName("http://ws.velbelor.org/", "PrinterWS");

    static {
        URL url = null;
        WebServiceException e = null;
        // A malformed address is caught and stored rather than thrown, so loading the class does
        // not fail here; the error resurfaces from __getWsdlLocation.
        try {
            url = new URL("http://localhost:21753/oslims/PrinterWS?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        PRINTERWS_WSDL_LOCATION = url;
        PRINTERWS_EXCEPTION = e;
    }

    public PrinterWS_Service() {
        super(__getWsdlLocation(), PRINTERWS_QNAME);
    }

    public PrinterWS_Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), PRINTERWS_QNAME, features);
    }

    public PrinterWS_Service(URL wsdlLocation) {
        super(wsdlLocation, PRINTERWS_QNAME);
    }

    public PrinterWS_Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, PRINTERWS_QNAME, features);
    }

    /**
     * Overrides the service QName too; the port methods still request PrinterWSPort in the fixed
     * namespace.
     */
    public PrinterWS_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public PrinterWS_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns PrinterWS
     */
    @WebEndpoint(name = "PrinterWSPort")
    public PrinterWS getPrinterWSPort() {
        return super.getPort(new QName("http://ws.velbelor.org/", "PrinterWSPort"), PrinterWS.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns PrinterWS
     */
    @WebEndpoint(name = "PrinterWSPort")
    public PrinterWS getPrinterWSPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://ws.velbelor.org/", "PrinterWSPort"), PrinterWS.class, features);
    }

    /**
     * It is called inside the super(...) argument list, so it must be static. It throws the stored
     * exception rather than pass a null location on.
     */
    private static URL __getWsdlLocation() {
        if (PRINTERWS_EXCEPTION!= null) {
            throw PRINTERWS_EXCEPTION;
        }
        return PRINTERWS_WSDL_LOCATION;
    }

}
