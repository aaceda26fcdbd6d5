package com.talriren.signup;

import com.talriren.BaseView;
import com.talriren.User;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

/**
 * Sign-up screen contract: signUp emits each submitted user; signUpSucceeded receives the reply.
 */
public interface SignUpView extends BaseView {
	//Event Observable to handle sign up action
	Observable<User> signUp();
	//Called when Sign Up response has returned
	void signUpSucceeded(ApiResponse<List<User>> users);
}
