package app.verify

/** The one verifier the service-provider list holds. */
class SourceVerifier
