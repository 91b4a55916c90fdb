package app.net.request.bean;

import app.net.model.ApiModel;

/** Body of a request that carries no fields of its own. */
public class EmptyBody extends ApiModel {
}
