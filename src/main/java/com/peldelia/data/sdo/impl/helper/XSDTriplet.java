/*
 * Bundles a namespace URI with a resolved object and the schema component it came from; equals
 * treats two triplets with equal URIs as equal, whatever their other two fields hold.
 */
package com.peldelia.data.sdo.impl.helper;

import org.eclipse.xsd.XSDNamedComponent;

class XSDTriplet {
  String        uri;
  Object        resolvedObject;
  XSDNamedComponent component;

  public XSDTriplet(String uri,Object resolvedObject,XSDNamedComponent component){
    this.uri = uri;
    this.resolvedObject = resolvedObject;
    this.component = component;
  }
  
  @Override
  public boolean equals(Object obj){
    if(super.equals(obj)){
      return true;
    }
    if(obj instanceof XSDTriplet){
      XSDTriplet xt = (XSDTriplet)obj;
      return this.uri.equals(xt.uri);
    }
    return false;
  }
}
