/*
 * Sets and reads the TLS application protocols of an SSLSocket through two Method objects supplied
 * by the caller: one applied to SSLParameters and one to the socket. Reflection failures are
 * rethrown as the error built by CommonUtils.newError.
 */
package app.tls;

import app.common.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

@SuppressWarnings("unchecked")
public final class ReflectiveAlpnPlatform extends TlsPlatform {
    public final Method setApplicationProtocolsMethod;
    public final Method getApplicationProtocolMethod;

    public ReflectiveAlpnPlatform(Method setApplicationProtocolsMethod, Method getApplicationProtocolMethod) {
        this.setApplicationProtocolsMethod = setApplicationProtocolsMethod;
        this.getApplicationProtocolMethod = getApplicationProtocolMethod;
    }

    @Override // app.tls.TlsPlatform
    public final void configureProtocols(SSLSocket socket, String hostname, List protocols) {
        try {
            SSLParameters sslParameters = socket.getSSLParameters();
            ArrayList protocolNames = TlsPlatform.protocolNames(protocols);
            // The String array is wrapped in an Object array so invoke passes it as the single
            // argument instead of spreading its elements as several arguments.
            this.setApplicationProtocolsMethod.invoke(sslParameters,
                    new Object[]{protocolNames.toArray(new String[protocolNames.size()])});
            // The parameters are written back because changes to them reach the socket only
            // through setSSLParameters.
            socket.setSSLParameters(sslParameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw CommonUtils.newError("unable to set ssl parameters", e);
        }
    }

    @Override // app.tls.TlsPlatform
    public final String getSelectedProtocol(SSLSocket socket) {
        try {
            String protocol = (String) this.getApplicationProtocolMethod.invoke(socket, new Object[0]);
            // Null and the empty string are both returned as null, so callers test a single value
            // for no protocol.
            if (protocol == null || protocol.equals("")) {
                return null;
            }
            return protocol;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw CommonUtils.newError("unable to get selected protocols", e);
        }
    }
}
