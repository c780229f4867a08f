/*
 * A vendor's id, logo and name, all public strings.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class Vendors implements Serializable
  {
  public String id;
  public String logo;
  public String name;
  }
