/*
 * Crop model that derives, from the shared content, which pest types and disease types contain at
 * least one entry listing this crop's ID.
 */
package com.jalnenor.identificationapp.models;

import com.jalnenor.identificationapp.App;

import java.io.Serializable;
import java.util.ArrayList;

public class Crop extends ModelWithImage implements Serializable
{
	// region Getters //
	@Override
	public ModelWithImage getModelWithImage()
	{
		return this;
	}

	public ArrayList<PestType> getPestTypes()
	{
		//Gather list from pest types
		ArrayList<PestType> results = new ArrayList<>();
		ArrayList<PestType> pestTypes = App.getInstance().mContent.getPestTypes();
		for(PestType pestType : pestTypes)
		{
			boolean found = false;
			ArrayList<Pest> pests = pestType.getPests();
			for(Pest pest : pests)
			{
				// Once one pest of this type matches, later pests of the same type are skipped.
				// Example: a type with pest A (crops 3, 5) and pest B (crops 5) is added once for
				// crop 5, when A matches.
				if(!found)
				{
					ArrayList<Integer> crops = pest.getCrops();
					for(Integer cropID : crops)
					{
						// Compares unboxed ints because == on two Integer objects compares
						// references, which fails for values outside the small cached range.
						if(cropID.intValue() == this.getItemID().intValue())
						{
							results.add(pestType);
							found = true;
						}
					}
				}
			}
		}

		return results;
	}

	public ArrayList<DiseaseType> getDiseaseTypes()
	{
		//Gather list from disease types
		ArrayList<DiseaseType> results = new ArrayList<>();
		ArrayList<DiseaseType> diseaseTypes = App.getInstance().mContent.getDiseaseTypes();
		for(DiseaseType diseaseType : diseaseTypes)
		{
			boolean found = false;
			ArrayList<Disease> diseases = diseaseType.getDiseases();
			for(Disease disease : diseases)
			{
				if(!found)
				{
					ArrayList<Integer> crops = disease.getCrops();
					for(Integer cropID : crops)
					{
						// Same rule as for pests: the found flag keeps later diseases of a type
						// from adding that type again.
						if(cropID.intValue() == this.getItemID().intValue())
						{
							results.add(diseaseType);
							found = true;
						}
					}
				}
			}
		}

		return results;
	}
	// endregion
}
