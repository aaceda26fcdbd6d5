/*
 * Wires the view's add and update streams to the model: each emitted UserSOS starts a model call,
 * and its result or error goes back to the view.
 */
package com.talriren.addSos;

public class AddSOSPresenter
{
    public AddSOSPresenter(AddSOSView view, AddSOSModel model)
    {
        view.addSOSDetails().subscribe(userSOS ->
                model.addSOSDetails(userSOS)
                        .subscribe(view::addSOSDetailsSucceeded, view::error));

        view.updateSOSDetails().subscribe(userSOS ->
                model.updateSOSDetails(userSOS)
                        .subscribe(view::updateSOSDetailsSucceeded, view::error));
    }
}
