/*
 * Answers calls made on a reflective proxy by matching method name, return type and argument
 * count, so one handler serves several callback shapes. It reports support and hands out the local
 * protocol list. It also picks or records the negotiated protocol in selectedProtocol, and notes
 * an unsupported report in unsupported.
 */
package app.tls;

import app.common.CommonUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/* Proxy handler that answers ALPN negotiation callbacks made through reflection. */
@SuppressWarnings("unchecked")
public final class AlpnSelectorHandler implements InvocationHandler {
    public final ArrayList protocols;
    public String selectedProtocol;
    public boolean unsupported;

    public AlpnSelectorHandler(ArrayList protocols) {
        this.protocols = protocols;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
            InvocationTargetException {
        String name = method.getName();
        Class<?> returnType = method.getReturnType();
        // Null arguments become CommonUtils.EMPTY_ARRAY so the length checks below work for
        // no-argument calls.
        if (args == null) {
            args = CommonUtils.EMPTY_ARRAY;
        }
        if (name.equals("supports") && Boolean.TYPE == returnType) {
            return Boolean.TRUE;
        } else if (name.equals("unsupported") && Void.TYPE == returnType) {
            this.unsupported = true;
            return null;
        } else {
            ArrayList supported = this.protocols;
            if (name.equals("protocols") && args.length == 0) {
                return supported;
            }
            if ((name.equals("selectProtocol") || name.equals("select")) && String.class == returnType && args.length == 1 && (args[0] instanceof List)) {
                List offered = (List) args[0];
                int size = offered.size();
                // The offered order wins: for offered ["h2", "http/1.1"] and local ["http/1.1"],
                // the result is "http/1.1". With no overlap, the first local protocol is chosen,
                // and an empty local list throws.
                for (int i = 0; i < size; i++) {
                    if (supported.contains(offered.get(i))) {
                        this.selectedProtocol = (String) offered.get(i);
                        return this.selectedProtocol;
                    }
                }
                this.selectedProtocol = (String) supported.get(0);
                return this.selectedProtocol;
            } else if ((!name.equals("protocolSelected") && !name.equals("selected")) || args.length != 1) {
                // Any other call runs on this handler itself, which serves methods such as
                // hashCode and toString.
                return method.invoke(this, args);
            } else {
                this.selectedProtocol = (String) args[0];
                return null;
            }
        }
    }
}
