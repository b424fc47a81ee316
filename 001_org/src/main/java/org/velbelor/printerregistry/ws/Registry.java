/*
 * Client-side service handle for the printer registry web service: it binds a WSDL location and
 * service name, then hands out typed RegistryWS proxies through getRegistryWSPort. The
 * constructors without a URL use a WSDL address parsed once at class load. If that parse failed,
 * the stored exception is thrown when one of those constructors runs, while constructors that take
 * a URL skip the check.
 */
package org.velbelor.printerregistry.ws;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "Registry", targetNamespace = "http://ws.PrinterRegistry.velbelor.org/", wsdlLocation = "http://localhost:8080/Registry/RegistryWS?wsdl")
public class Registry
    extends Service
{

    /**
     * Both fields are set once in the static block, and exactly one of them ends up non-null.
     */
    private final static URL REGISTRY_WSDL_LOCATION;
    private final static WebServiceException REGISTRY_EXCEPTION;
    private final static QName REGISTRY_QNAME = new QName("http://ws.PrinterRegistry.velbelor.org/", "Registry");

    static {
        URL url = null;
        WebServiceException e = null;
        // Catching here keeps class loading from failing; the error is deferred until a
        // default-location constructor calls __getWsdlLocation.
        try {
            url = new URL("http://localhost:8080/Registry/RegistryWS?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        REGISTRY_WSDL_LOCATION = url;
        REGISTRY_EXCEPTION = e;
    }

    public Registry() {
        super(__getWsdlLocation(), REGISTRY_QNAME);
    }

    public Registry(WebServiceFeature... features) {
        super(__getWsdlLocation(), REGISTRY_QNAME, features);
    }

    public Registry(URL wsdlLocation) {
        super(wsdlLocation, REGISTRY_QNAME);
    }

    public Registry(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, REGISTRY_QNAME, features);
    }

    /**
     * Lets callers replace the service name as well as the location; getRegistryWSPort still asks
     * for the fixed RegistryWSPort name.
     */
    public Registry(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Registry(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns RegistryWS
     */
    @WebEndpoint(name = "RegistryWSPort")
    public RegistryWS getRegistryWSPort() {
        // The port QName must match a port declared in the WSDL, or getPort throws a
        // WebServiceException.
        return super.getPort(new QName("http://ws.PrinterRegistry.velbelor.org/", "RegistryWSPort"), RegistryWS.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RegistryWS
     */
    @WebEndpoint(name = "RegistryWSPort")
    public RegistryWS getRegistryWSPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://ws.PrinterRegistry.velbelor.org/", "RegistryWSPort"), RegistryWS.class, features);
    }

    private static URL __getWsdlLocation() {
        if (REGISTRY_EXCEPTION!= null) {
            throw REGISTRY_EXCEPTION;
        }
        return REGISTRY_WSDL_LOCATION;
    }

}
