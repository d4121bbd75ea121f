/*
 * Immutable user record that toString writes as JSON, with userId and accountType quoted and
 * gender and age as bare numbers.
 */
package com.welretia.tuttidata.data.sub;

import lombok.Data;

/**
 * 用户信息。json格式数据
 */
@Data
public class UserInfo {

    /**
     * Shared placeholder with an empty id and account type, gender 3 and age 0; its final fields
     * keep it unchanged wherever it is reused.
     */
    public static final UserInfo EMPTY =new UserInfo("","",3,0);
    private final String userId;
    private final String accountType;
    private final int gender;
    private final int age;

    public UserInfo( String userId, String accountType, int gender, int age) {
        this.userId = userId;
        this.accountType = accountType;
        this.gender = gender;
        this.age = age;
    }



    @Override
    public String toString() {
        return "{" +
                "\"userId\":\"" + userId + '\"' +
                ",\"accountType\":\"" + accountType + '\"' +
                ",\"gender\":" + gender +
                ",\"age\":" + age +
                '}';
    }
}
