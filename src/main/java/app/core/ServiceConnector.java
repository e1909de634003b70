/*
 * Pairs a service connection with the MeasurementServiceClient it reports to; the client is fixed
 * at construction.
 */
package app.core;

/**
 * Ties a service connection to the client it serves.
 */
public class ServiceConnector {
    public final MeasurementServiceClient client;

    public ServiceConnector(MeasurementServiceClient client) {
        this.client = client;
    }
}
