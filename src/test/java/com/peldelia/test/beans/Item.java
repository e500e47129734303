/*
 * Bean with a property of many shapes: scalar, primitive, list, set, int array, map, enum, byte
 * array, DOM Element and two self-typed references. Each is a private field behind a get/set pair
 * that stores and returns the value itself, without copying.
 */
package com.peldelia.test.beans;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class Item {

	/**
	 * Two constants for the enum-typed color property.
	 */
	public enum Color {
		RED, GREEN
	}

	private String name;
	/**
	 * Primitive, so an unset count reads 0, never null.
	 */
	private int count;
	private String nick;
	private List<String> tags;
	private Set<String> codes;
	/**
	 * A primitive array, unlike the List and Set properties.
	 */
	private int[] scores;
	private Map<String, Object> props;
	private Color color;
	private byte[] data;
	private Element note;
	/**
	 * friend and other are both typed Item, so items can point at themselves or at each other and
	 * form cycles.
	 */
	private Item friend;
	private Item other;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public Set<String> getCodes() {
		return codes;
	}

	public void setCodes(Set<String> codes) {
		this.codes = codes;
	}

	public int[] getScores() {
		return scores;
	}

	public void setScores(int[] scores) {
		this.scores = scores;
	}

	public Map<String, Object> getProps() {
		return props;
	}

	public void setProps(Map<String, Object> props) {
		this.props = props;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public Element getNote() {
		return note;
	}

	public void setNote(Element note) {
		this.note = note;
	}

	public Item getFriend() {
		return friend;
	}

	public void setFriend(Item friend) {
		this.friend = friend;
	}

	public Item getOther() {
		return other;
	}

	public void setOther(Item other) {
		this.other = other;
	}
}
