/*
 * Maps one row of the ActiveAndroid "Services" table: an id, a name, an image string, a
 * description and an update date, each under its own column name.
 */
package com.talriren.LocalDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.sql.Date;

@Table(name = "Services")
public class DBServicesModal
{
    @Column(name = "service_id")
    int service_id;

    @Column(name = "service_name")
    String Service_name;

    @Column(name = "service_image")
    String Service_image;

    @Column(name = "service_description")
    String Service_description;

    @Column(name = "updated_at")
    Date updated_at;
}
