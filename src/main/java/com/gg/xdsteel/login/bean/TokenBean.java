/*
 * Holds one login token's fields with the user's department, id and name, as a serializable value
 * object whose getters, setters, equals, hashCode and toString come from Lombok's @Data.
 */
package com.gg.xdsteel.login.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TokenBean implements Serializable {
    private String access_token;
    private String token_type;
    private String refresh_token;
    private int expires_in;
    private String scope;
    private String license;
    private int dept_id;
    private int user_id;
    private String username;

    /**
     * Assigns every field in declaration order; the Lombok no-argument constructor instead leaves
     * the ints at 0 and the strings null.
     */
    public TokenBean(String access_token, String token_type, String refresh_token,
                     int expires_in, String scope, String license,
                     int dept_id, int user_id, String username) {
        this.access_token = access_token;
        this.token_type = token_type;
        this.refresh_token = refresh_token;
        this.expires_in = expires_in;
        this.scope = scope;
        this.license = license;
        this.dept_id = dept_id;
        this.user_id = user_id;
        this.username = username;
    }

    /**
     * Lombok's equals asks the other object's canEqual, so a match needs both sides to be
     * TokenBean instances.
     */
    public boolean canEqual(Object o) {
        return o instanceof TokenBean;
    }
}
