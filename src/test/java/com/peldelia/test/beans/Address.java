/*
 * Bean with one city property behind a getter and setter.
 */
package com.peldelia.test.beans;

public class Address {

	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
