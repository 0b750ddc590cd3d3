/*
 * Extends UserInfo with old and new password strings.
 */
package com.eldazo.sns.entity;

/**
 * 修改密码
 * 
 * 
 */
public class UpdatePasswordEntity extends UserInfo {

	public String old_password;
	public String new_password;

}
