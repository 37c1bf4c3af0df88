package com.zenvalor.model;

/**
 * 获取验证码BaseBean
 */

public class CheckCodeModel extends BaseApiModel {

}
