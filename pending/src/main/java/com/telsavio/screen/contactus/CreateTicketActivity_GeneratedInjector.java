package com.telsavio.screen.contactus;

/**
 * Cast target for generatedComponent() in Hilt_CreateTicketActivity; injectActivity calls inject once.
 */
public interface CreateTicketActivity_GeneratedInjector {
  void inject(CreateTicketActivity createTicketActivity);
}
