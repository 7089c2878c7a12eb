/*
 * Supplies a MobiRestConnector from RestConnectorModule.provideCarrierRestConnector, which takes
 * no dependencies. get() goes through provideInstance to proxyProvideCarrierRestConnector and
 * returns the module's result after a null check.
 */
package app.di;

import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.rest.MobiRestConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CarrierRestConnectorFactory implements Factory<MobiRestConnector>
{
    public final RestConnectorModule module;

    public CarrierRestConnectorFactory(RestConnectorModule module)
    {
        this.module = module;
    }

    public static CarrierRestConnectorFactory create(RestConnectorModule module)
    {
        return new CarrierRestConnectorFactory(module);
    }

    public static MobiRestConnector provideInstance(RestConnectorModule module)
    {
        return proxyProvideCarrierRestConnector(module);
    }

    public static MobiRestConnector proxyProvideCarrierRestConnector(RestConnectorModule module)
    {
        // A null from the module becomes a NullPointerException carrying this message. Every get()
        // calls the module afresh.
        return Preconditions.checkNotNull(module.provideCarrierRestConnector(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MobiRestConnector get()
    {
        return provideInstance(this.module);
    }
}
