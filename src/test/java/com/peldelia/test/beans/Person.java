/*
 * Bean with a name, a primitive age, one nested Address, a String array, a typed list of Address
 * and a map of Object values, each stored and returned as given.
 */
package com.peldelia.test.beans;

import java.util.List;
import java.util.Map;

public class Person {

	private String name;
	/**
	 * Primitive, so an unset age reads 0.
	 */
	private int age;
	private Address address;
	private String[] tags;
	/**
	 * The element type Address is known only from the generic signature.
	 */
	private List<Address> addresses;
	private Map<String, Object> props;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public List<Address> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	public Map<String, Object> getProps() {
		return props;
	}

	public void setProps(Map<String, Object> props) {
		this.props = props;
	}
}
