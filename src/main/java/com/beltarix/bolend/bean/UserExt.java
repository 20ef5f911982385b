package com.beltarix.bolend.bean;

public class UserExt {

}
