/*
 * Bean whose declared property types are wider than the values set in them: Object, Number,
 * Serializable, and Address, which a Flat can fill. It also mixes a primitive double with a boxed
 * Float.
 */
package com.peldelia.test.beans;

import java.io.Serializable;

/** a bean whose properties are declared by a supertype, can point back at it, or are read-only */
public class Node {

	/** a subclass held in a property declared as Address */
	public static class Flat extends Address {
		/**
		 * Declared only on Flat, so it is reachable only through home's runtime class, not through
		 * the Address type.
		 */
		private String floor;

		public String getFloor() {
			return floor;
		}

		public void setFloor(String floor) {
			this.floor = floor;
		}
	}

	private String name;
	private Node friend;
	private Object any;
	private Number num;
	private Serializable ser;
	private Address home;
	private double d;
	private Float f;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Node getFriend() {
		return friend;
	}

	public void setFriend(Node friend) {
		this.friend = friend;
	}

	public Object getAny() {
		return any;
	}

	public void setAny(Object any) {
		this.any = any;
	}

	public Number getNum() {
		return num;
	}

	public void setNum(Number num) {
		this.num = num;
	}

	public Serializable getSer() {
		return ser;
	}

	public void setSer(Serializable ser) {
		this.ser = ser;
	}

	public Address getHome() {
		return home;
	}

	public void setHome(Address home) {
		this.home = home;
	}

	public double getD() {
		return d;
	}

	public void setD(double d) {
		this.d = d;
	}

	public Float getF() {
		return f;
	}

	public void setF(Float f) {
		this.f = f;
	}

	/**
	 * Read-only, with no field behind it: the name "Ann" gives "Ann!", and a null name gives
	 * "null!".
	 */
	public String getFull() {
		return name + "!";
	}
}
