/*
 * Chooses proxies per URI: http and socket URIs connect directly, and every other scheme, https
 * included, is handed to the selector given at construction.
 */
package com.solsatra.android.PackageUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ProxyBypassSelector extends ProxySelector 
{
  ProxySelector delegate = null;
  
  ProxyBypassSelector(ProxySelector ps) 
  {
    delegate = ps;
  }

  @Override
  public List<Proxy> select(URI uri) 
  {
    // The scheme check ignores case. A URI without a scheme falls through to the delegate.
    if ("http".equalsIgnoreCase(uri.getScheme()) || "socket".equalsIgnoreCase(uri.getScheme()))
    {
      // no proxy for http or socket, return Proxy.NO_PROXY
      ArrayList<Proxy> list = new ArrayList<Proxy>();
      list.add(Proxy.NO_PROXY);
      return list;
    }
    return delegate.select(uri);
  }

  @Override
  public void connectFailed(URI uri, SocketAddress sa, IOException ioe) 
  {
  }
}
