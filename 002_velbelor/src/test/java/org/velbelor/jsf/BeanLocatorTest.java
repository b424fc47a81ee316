/*
 * Checks BeanLocator's two routes to the HTTP session. Outside JSF it uses the request bound by
 * ServletRequestContext and creates the session only when forced. Inside JSF it uses the current
 * FacesContext's external context. The helper fakes a session whose attributes live in a map. The
 * JSF test installs a mocked FacesContext by reflection and clears it in finally, so later tests
 * see none.
 */
package org.velbelor.jsf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class BeanLocatorTest {

    public static class Cart {
    }

    /** A request whose session exists only once it is asked for with create. */
    static HttpServletRequest request() {
        Map<String, Object> attributes = new HashMap<>();
        HttpSession session = mock(HttpSession.class);
        when(session.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
        doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
        HttpServletRequest req = mock(HttpServletRequest.class);
        boolean[] created = new boolean[1];
        // The flag latches: getSession(false) gives null until getSession(true) has been called
        // once, and the session after that, since false|true stays true.
        when(req.getSession(anyBoolean())).thenAnswer(i -> (created[0] |= (Boolean) i.getArgument(0)) ? session : null);
        // The no-argument form delegates to the forcing form, as the servlet API defines it.
        when(req.getSession()).thenAnswer(i -> req.getSession(true));
        return req;
    }

    @Test
    public void outsideJsfUsesTheBoundRequestAndCreatesTheSessionOnlyWithForce() {
        // With no request bound and no FacesContext, get_bean gives null.
        assertNull(BeanLocator.get_bean("cart", Cart.class));
        ServletRequestContext ctx = ServletRequestContext.newInstance(request());
        try {
            // Without force, neither the session nor the bean is created, as the null from
            // getSession(false) right after confirms.
            assertNull(BeanLocator.get_bean("cart", Cart.class));
            assertNull(BeanLocator.getSession(false));
            // Forcing creates the session and stores a new Cart in it; the two-argument call then
            // finds that same object.
            Cart cart = BeanLocator.get_bean("cart", Cart.class, true);
            assertNotNull(cart);
            assertSame(cart, BeanLocator.get_bean("cart", Cart.class));
            assertNotNull(BeanLocator.getSession(false));
        } finally {
            ctx.release();
        }
        // After release no request is bound, so even a forcing getSession gives null.
        assertNull(BeanLocator.getSession(true));
    }

    @Test
    public void insideJsfUsesTheFacesSession() throws Exception {
        Map<String, Object> sessionMap = new HashMap<>();
        HttpSession session = mock(HttpSession.class);
        ExternalContext ec = mock(ExternalContext.class);
        when(ec.getSessionMap()).thenReturn(sessionMap);
        when(ec.getSession(true)).thenReturn(session);
        FacesContext fc = mock(FacesContext.class);
        when(fc.getExternalContext()).thenReturn(ec);
        // setCurrentInstance is protected in FacesContext, so it is reached by reflection with
        // setAccessible.
        Method setCurrent = FacesContext.class.getDeclaredMethod("setCurrentInstance", FacesContext.class);
        setCurrent.setAccessible(true);
        setCurrent.invoke(null, fc);
        try {
            // Whatever get_bean gives here is the object held in the session map under "cart", and
            // a second call gives the same one.
            Cart cart = BeanLocator.get_bean("cart", Cart.class);
            assertSame(cart, sessionMap.get("cart"));
            assertSame(cart, BeanLocator.get_bean("cart", Cart.class));
            // Under JSF the session comes from the external context's getSession.
            assertSame(session, BeanLocator.getSession(true));
        } finally {
            // The cast makes invoke pass one null argument instead of a null argument array.
            setCurrent.invoke(null, (Object) null);
        }
    }
}
