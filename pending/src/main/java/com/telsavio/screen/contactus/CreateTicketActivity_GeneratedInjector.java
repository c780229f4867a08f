package com.telsavio.screen.contactus;

/**
 * Cast target for s0() in Hilt_CreateTicketActivity; injectActivity calls inject once.
 */
public interface CreateTicketActivity_GeneratedInjector {
  void inject(CreateTicketActivity createTicketActivity);
}
