package com.zenvalor.model;

/**
 * 注册用BaseBean
 */

public class RegistModel extends BaseApiModel {

}
