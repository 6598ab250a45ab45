/*
 * A product record whose images are resolved into integer pairs, looked up in a caller-supplied
 * table keyed by URL hash codes. The JSON constructor walks the "images" object and builds a URL
 * from each file name and image name through Utils.fileNameToUrl. It normalizes that URL and keeps
 * only the positions whose hash appears in the table. The copy constructor creates new pairs, so
 * the copy's list is independent of the original's.
 */
package com.solrovia.highlight.entity;

import android.util.Log;
import android.util.SparseArray;

import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInfo {
	public String name = "";
	public String path = "";
	/**
	 * The positions found in the resource table, in the order the JSON keys and arrays were
	 * walked.
	 */
	public ArrayList< Pair<Integer,Integer> > images = new ArrayList< Pair<Integer,Integer> >();
	public int limit;
    public boolean isMainProduct;
    public long id;
    private static final String TAG = "ProductInfo";

    public ProductInfo(ProductInfo oldProduct) {
        this.name = oldProduct.name;
        this.id = oldProduct.id;
        this.path = oldProduct.path;
        this.limit = oldProduct.limit;
        this.isMainProduct = oldProduct.isMainProduct;
        this.images = new ArrayList<>();
        for (int i = 0; i < oldProduct.images.size(); i ++) {
            this.images.add(Pair.create(oldProduct.images.get(i).first, oldProduct.images.get(i).second));
        }
    }

	/**
	 * The opt getters default missing keys to "", 0 or false. Any later exception is logged and
	 * keeps the images collected so far. A missing "images" object is one such case. An empty
	 * images object is another: names() returns null, so the loop fails at once with no images.
	 */
	public ProductInfo(JSONObject product, String productFolder, SparseArray<Pair<Integer,Integer>> resourceHashes) {
		try {
			this.name = product.optString("name");
            this.id = product.optLong("id");
			this.path = product.optString("path");
            this.limit = product.optInt("limit");
            this.isMainProduct = product.optBoolean("main");
			Log.d("Path", this.path);
			JSONObject images = product.getJSONObject("images");
			JSONArray names = images.names();


			for (int j = 0; j < names.length(); j ++) {
				String fileName = names.getString(j);
				JSONArray imageNames = images.getJSONArray(fileName);

				for (int i = 0; i < imageNames.length(); i ++) {
					// Images are matched by the hash code of their normalized URL
					String imageUrl = Utils.fileNameToUrl(productFolder, fileName, imageNames.getString(i)).replace("/gallery/gallery", "/gallery");
					int hashCode = imageUrl.hashCode();

					// URLs whose hash is not in the table are dropped without notice.
					Pair<Integer,Integer> position = resourceHashes.get(hashCode);
					if (position != null)
						this.images.add(position);
				}
			}
		} catch (Exception e) {
		    Log.e(TAG, e.getMessage(), e);
		}
	}
}
