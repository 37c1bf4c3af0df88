/*
 * Carries one order's full detail. It holds header values such as status, money, appointment time
 * and contact data, all as Strings, plus the ordered goods in result_list. OrderDetailModel wraps
 * it under data. Because it is Serializable, the whole order, list included, can travel as an
 * extra. That only works if the List implementation and each OrderDetailItemBean in it are
 * serializable too.
 */
package com.zenvalor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情 and its goods rows (result_list).
 */
public class OrderDetailBean implements Serializable {

	private String order_id;
	private String status;
	private String grade;
	private String money;
	private String money_category;
	private String appoint_time;
	private String real_name;
	private String cell_phone;
	private String addr;
	private String create_time;
	/**
	 * Stays null until a setter fills it, since no default list is created here. Callers that
	 * iterate it should check for null first.
	 */
	private List<OrderDetailItemBean> result_list;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney_category() {
		return money_category;
	}

	public void setMoney_category(String money_category) {
		this.money_category = money_category;
	}

	public String getAppoint_time() {
		return appoint_time;
	}

	public void setAppoint_time(String appoint_time) {
		this.appoint_time = appoint_time;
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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public List<OrderDetailItemBean> getResult_list() {
		return result_list;
	}

	public void setResult_list(List<OrderDetailItemBean> result_list) {
		this.result_list = result_list;
	}
}
