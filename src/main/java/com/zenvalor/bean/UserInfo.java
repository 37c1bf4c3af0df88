/*
 * Plain data holder for a user's profile: an int id plus eleven String fields, each with a getter
 * and a setter and no checks. Values such as money_bag and grade are text, so a caller must parse
 * any number held in them. LoginModel and UserInfoModel carry it under data. Being Serializable,
 * it can be passed between screens.
 */
package com.zenvalor.bean;

import java.io.Serializable;

/**
 * 用户信息, stored in the local database (id is its key) and passed as the "bean" extra.
 */
public class UserInfo implements Serializable {

	/**
	 * The only int field, so it reads 0 until set. An unset id cannot be told apart from a real id
	 * of 0.
	 */
	private int id;
	private String user_name;
	private String nick_name;
	private String real_name;
	private String cell_phone;
	private String user_job;
	private String school;
	private String addr;
	private String user_icon;
	private String shake;
	private String money_bag;
	private String grade;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getCell_phone() {
		return cell_phone;
	}

	public void setCell_phone(String cell_phone) {
		this.cell_phone = cell_phone;
	}

	public String getUser_job() {
		return user_job;
	}

	public void setUser_job(String user_job) {
		this.user_job = user_job;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public String getShake() {
		return shake;
	}

	public void setShake(String shake) {
		this.shake = shake;
	}

	public String getMoney_bag() {
		return money_bag;
	}

	public void setMoney_bag(String money_bag) {
		this.money_bag = money_bag;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
