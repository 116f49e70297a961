package com.fenvitor.player.channels24.utils;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.fenvitor.player.channels24.executors.AppExecutors;
import com.fenvitor.player.channels24.service.response.ApiResponse;
import com.fenvitor.player.channels24.service.response.ApiResponse.ApiEmptyResponse;
import com.fenvitor.player.channels24.service.response.ApiResponse.ApiErrorResponse;
import com.fenvitor.player.channels24.service.response.ApiResponse.ApiSuccessResponse;

/**
 *
 *          CacheObject: Type for the Resource data
 *          RequestObject: Type for the API response
 */
public abstract class NetworkBoundResource<CacheObject, RequestObject> {
    private static final String TAG = "NetworkBoundResource";

    private AppExecutors executors;
    MediatorLiveData<Resource<CacheObject>> result = new MediatorLiveData<>();

    public NetworkBoundResource(AppExecutors executors){
        this.executors = executors;
        init();
    }

    /**
     * Runs from the constructor, so loadFromDb() and shouldFetch() are called before subclass
     * fields are initialised, and result must be set on the main thread.
     */
    private void init(){
        // update LiveData for loading status
        result.setValue(Resource.loading(null));

        // observe LiveData source from local db
        final LiveData<CacheObject> dbSource = loadFromDb();

        //now instead of setting value of our LiveData for the Database directly on the cached "result" we set a Source for our MediatorLiveData,
        // this way we can trigger certain methods when the database Value changes and set the value of our MediatorLiveData based on other factors
        result.addSource(dbSource,cacheObject -> {
            // the first db value has arrived, so the initial dbSource observer is not needed anymore, remove it
            result.removeSource(dbSource);

            // This decision is made once, on the first database emission only; later database
            // changes never trigger a network fetch.
            if(shouldFetch(cacheObject)){
                // get data from the network since the local Db doesn't have enough data
                fetchFromNetwork(dbSource);
            }else{
                // keep publishing the cached data from the local db
                result.addSource(dbSource,newRawData -> {
                    // From here on, every database change is published as success.
                    setValue(Resource.success(newRawData));
                });
            }
        });
    }

    /**
     * Called to save the result of the API response into the database.
     */
    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestObject item);

    /**
     * Called with the data in the db to decide whether it should be fetched from network
     */
    @MainThread
    protected abstract boolean shouldFetch(@Nullable CacheObject data);

    /**
     * Loads data from local Database
     */
    @NonNull
    @MainThread
    protected abstract LiveData<CacheObject> loadFromDb();

    /**
     * Creates the call to fetch data from server
     */
    @NonNull
    @MainThread
    protected abstract LiveData<ApiResponse<RequestObject>> createCall();

    /**
     * Called when the fetch fails.
     */
    @MainThread
    protected abstract void onFetchFailed();


    /**
     * Fetches data from network
     */
    private void fetchFromNetwork(final LiveData<CacheObject> dbSource){
        // The database source was removed before this call, so re-adding it here does not clash
        // with the earlier observer.
        Log.d(TAG, "fetchFromNetwork:    called");

        // update LiveData for loading status
        result.addSource(dbSource,cacheObject -> {
            // Keeps showing cached rows as loading while the request is in flight.
            result.setValue(Resource.loading(cacheObject));
        });

        // create the network call
        final LiveData<ApiResponse<RequestObject>> apiResponse = createCall();

        result.addSource(apiResponse,response -> {
            // Both sources are dropped before handling the response, so the outcome is processed
            // once and a stale loading value cannot overwrite the result.
            result.removeSource(dbSource);
            result.removeSource(apiResponse);

            /*
              Save response depending on the outcome
             */
            if(response instanceof ApiSuccessResponse){

                Log.d(TAG, "onChanged: ApiSuccessResponse");

                //must not run local DB operations on the main UI thread, must use AppExecutors
                executors.diskIO().execute(new Runnable() {
                    //this only inserts the data from the server
                    @Override
                    public void run() {
                        Log.d(TAG, "onChanged: Save response on local database");
                        // The body is cast back to RequestObject after processResponse cast it to
                        // CacheObject, so this only works when the API object can be saved as-is.
                        saveCallResult((RequestObject) processResponse((ApiSuccessResponse<RequestObject>)response));

                        // addSource must be called on the main thread, hence the hop back after
                        // the disk write.
                        executors.mainThreadExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // replies are read from the Database only
                                result.addSource(loadFromDb(), new Observer<CacheObject>() {
                                    @Override
                                    public void onChanged(CacheObject cacheObject) {
                                        setValue(Resource.success(cacheObject));
                                    }
                                });
                            }
                        });

                    }
                });
            }else if(response instanceof ApiErrorResponse){
                Log.d(TAG, "onChanged: ApiErrorResponse");
                onFetchFailed();
                // Cached rows are still delivered alongside the error message, so the UI can show
                // stale data.
                result.addSource(loadFromDb(),cacheObject -> {
                    setValue(Resource.<CacheObject>error(
                            ((ApiErrorResponse<RequestObject>)response).getErrorMessage(),
                            cacheObject));
                });
            }else if(response instanceof ApiEmptyResponse){
                Log.d(TAG, "onChanged: ApiEmptyResponse");
                // This already runs on the main thread; posting defers the addSource call to a
                // later loop turn.
                executors.mainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // replies are read from the Database only
                        result.addSource(loadFromDb(), new Observer<CacheObject>() {
                            @Override
                            public void onChanged(CacheObject cacheObject) {
                                result.setValue(Resource.success(cacheObject));
                            }
                        });
                    }
                });
            }

        });

    }

    @Nullable
    @WorkerThread
    final CacheObject processResponse(ApiSuccessResponse<RequestObject> response){
        return  (CacheObject) response.getBody();
    }

    // only updates the result when the value has changed
    @MainThread
    final void setValue(Resource<CacheObject> newValue){
        Resource<CacheObject> previousValue = result.getValue();
        // This compares references rather than contents; each Resource factory call makes a new
        // object, so in practice almost every value is emitted.
        if(previousValue != newValue){
            result.setValue(newValue);
        }
    }

    //return a LiveData reference to calling classes which is the MediatorLiveData that will be updated on fetchFromNetwork
    public final LiveData<Resource<CacheObject>> getAsLiveData(){
        // Callers observe this single mediator; every state change across the load, fetch and save
        // steps arrives here.
        return result;
    }

}
