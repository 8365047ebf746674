package com.cylaza.mtalk.usercenter.model;

/**
 * 系统消息. No code reads a member yet.
 */
public class NoticeSystemBean {
}
