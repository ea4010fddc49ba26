/*
 * Request body for editing a profile; every field is a string, birthday included.
 */
package com.lorsavex.apper.data.models.request;

import com.lorsavex.apper.data.models.BaseModel;

public class EditProfileRequest extends BaseModel {
    public String name;
    public String email;
    public String mobile;
    public String gender;
    public String location;
    public String birthday;
}
