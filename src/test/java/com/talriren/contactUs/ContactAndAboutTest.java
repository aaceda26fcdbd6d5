/*
 * Drives the contact-us and about screens under Robolectric and checks what they show and what
 * reaches the store. The contact test shows the fragment with a presenter over the REST service
 * model and submits a blank message and then a real one. The about test reads the version label.
 */
package com.talriren.contactUs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.aboutUs.AboutUsFragment_;
import com.talriren.network.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactAndAboutTest {

    @Test
    public void messageIsSentAndRecordedButNotWhenEmpty() throws Exception {
        TestApp.signIn();
        // The count taken before sending lets the assertions find the new message at index before,
        // whatever earlier records are already in the store.
        int before = TestApp.store().contactMessages().size();
        ContactUsFragment fragment = ContactUsFragment_.builder().build();
        new ContactUsPresenter(fragment, new ServiceContactUsModel(RestClient.service()));
        View root = TestApp.show(fragment).getView();
        EditText message = root.findViewById(R.id.message);

        // A message of spaces only is treated as empty: the submit is refused with a prompt and
        // nothing is recorded.
        message.setText("   ");
        root.findViewById(R.id.submit).performClick();
        assertEquals("Hi! Please enter your message in the above field!", TestApp.shownMessage());

        message.setText("The driver was on time, thank you");
        root.findViewById(R.id.submit).performClick();
        // The field is cleared once sending succeeds, so this wait marks the end of the request
        // before the store is checked.
        TestApp.waitFor(() -> message.getText().length() == 0);
        assertEquals("Thank you for writing to us. We will get back to you soon.", TestApp.shownMessage());
        assertEquals(before + 1, TestApp.store().contactMessages().size());
        assertEquals("The driver was on time, thank you", TestApp.store().contactMessages().get(before).getMessage());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        TestApp.signIn();
        View root = TestApp.show(AboutUsFragment_.builder().build()).getView();
        assertEquals("Talriren App Ver :3.0.26", ((TextView) root.findViewById(R.id.appVersion)).getText().toString());
    }
}
