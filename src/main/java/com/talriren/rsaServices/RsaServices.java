/*
 * Holds one service: name, icon file name, id, question, description and a File. It offers
 * accessors in two naming styles, and each pair reads and writes the same field, so a value set
 * through either is seen by both.
 */
package com.talriren.rsaServices;

import java.io.File;

public class RsaServices{
        /**
         * Shown upper-cased as the row title and passed unchanged to RequestService.
         */
        private String service_name;
        /**
         * getImageId and getService_icon both read and write this field. The adapter treats it as
         * a file name under the talriren folder.
         */
        private String service_icon;
        /**
         * Sent to RequestService on confirm; it stays zero when the no-argument constructor leaves
         * it unset.
         */
        private int service_id;
        private String service_question;
        /**
         * Body text of the confirm dialog.
         */
        private String service_desc;
        /**
         * Separate from service_icon; the adapter builds its own File path and never reads this
         * one.
         */
        private File file;
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public RsaServices(){
        }
        RsaServices(String serviceName, String imageId) {

            this.service_name = serviceName;
            this.service_icon = imageId;
        }

        public String getServiceName() {
            return service_name;
        }
        public void setServiceName(String serviceName) {
            this.service_name = serviceName;
        }
        public String getImageId() {
            return service_icon;
        }


        public void setImageId(String imageId) {
            this.service_icon = imageId;
        }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public String getService_question() {
        return service_question;
    }

    public void setService_question(String service_question) {
        this.service_question = service_question;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_icon() {
        return service_icon;
    }

    public void setService_icon(String service_icon) {
        this.service_icon = service_icon;
    }

    public String getService_desc() {
        return service_desc;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }
}
