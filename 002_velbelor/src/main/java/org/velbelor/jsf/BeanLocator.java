package org.velbelor.jsf;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

public class BeanLocator {
    
    /**
     * Get the current HTTP session. Uses FacesContext if available, 
     * or the ServletRequestContext request if not.
     * 
     * @param force create the session if it doesn't exist yet
     * @return the session, or null if none is available
     * 
     */
    public static HttpSession getSession(boolean force) {
        FacesContext fc = FacesContext.getCurrentInstance();        
     
        // Outside JSF this falls back to the request bound to this thread by
        // ServletRequestContext.newInstance. It returns null if neither is present.
        if(fc == null) {
            ServletRequestContext src = ServletRequestContext.getCurrentInstance();
            
            if(src == null) {
                return null;
            }            

            return src.getRequest().getSession(force);
        } 
        
        return (HttpSession)fc.getExternalContext().getSession(force);
    }
    
    /**
     * force defaults to false, so outside JSF no session is created and the result is null without
     * one.
     */
    public static <T> T get_bean(String name, Class<T> klass) {
        return get_bean(name, klass, false);
    }
    
    /**
     * Get session dependant bean. A session attribute keyed by name is
     * created from klass if it doesn't exist yet.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get_bean(String name, Class<T> klass, boolean force) {
        try {
            FacesContext fc = FacesContext.getCurrentInstance();        
            ServletRequestContext src = null;
            Object bean = null;

            if(fc == null) {
                src = ServletRequestContext.getCurrentInstance();

                if(src == null) {
                    return null;
                }
            } 
            
            // In this branch the force flag is ignored.
            if(fc != null) {
                Map<String, Object> session = fc.getExternalContext().getSessionMap();
                bean = session.get(name);
                if(bean == null) {
                    // Lazily created with the class's no-arg constructor and stored under name.
                    bean = klass.newInstance();
                    session.put(name, bean);
                }
            } else if(src != null) {
                HttpSession session = src.getRequest().getSession(force);
                if(session != null) {
                    // A session exists at this point, so getSession() returns that same one.
                    bean = src.getRequest().getSession().getAttribute(name);
                    if(bean == null) {
                        bean = klass.newInstance();
                        src.getRequest().getSession().setAttribute(name, bean);
                    }
                }
            }       
            
            // The cast is unchecked. A different type stored under name surfaces as a
            // ClassCastException at the caller.
            return (T)bean;
        } catch(IllegalAccessException | InstantiationException e) {
            e.printStackTrace(System.err);
        }
        
        return null;
    }
}
