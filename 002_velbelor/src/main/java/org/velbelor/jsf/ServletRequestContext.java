/*
 * Binds one servlet request to the current thread. newInstance stores it, getCurrentInstance reads
 * it, and release removes it, so code without a FacesContext can still reach the request.
 */
package org.velbelor.jsf;

import javax.servlet.http.HttpServletRequest;

public class ServletRequestContext {
    private static final ThreadLocal<ServletRequestContext> instance = new ThreadLocal<>();
    private final HttpServletRequest request;
    
    private ServletRequestContext(HttpServletRequest request) {
        this.request = request;
    }
    
    public static ServletRequestContext getCurrentInstance() {
        return instance.get();
    }
    
    public static ServletRequestContext newInstance(HttpServletRequest request) {
        ServletRequestContext context = new ServletRequestContext(request);
        instance.set(context);
        return context;
    }    

    /**
     * Without this call the context stays on pooled threads and is seen by later requests.
     */
    public void release() {
        if(instance.get() != null)
            instance.remove();
    }

    public HttpServletRequest getRequest() {
        return request;
    }

}
