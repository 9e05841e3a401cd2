/*
 * Holds the app's contact details, filled by Gson from JSON whose keys are bound to fields through
 * @SerializedName. The field names do not mirror the keys, so the annotations decide which JSON
 * value lands in which field. It is reached as the contactInfo member of Content and is
 * Serializable so it can travel with that tree.
 */
package com.jalnenor.identificationapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contact implements Serializable
{

	//region Members//
	@SerializedName("text_block_1_number")
	private String technicalHelpline;
	/**
	 * Shares the first text block with technicalHelpline: both come from keys prefixed
	 * text_block_1, one holding the number and this one the email address.
	 */
	@SerializedName("text_block_1_email_address")
	private String technicalEmail;
	@SerializedName("text_block_2_number")
	private String emergencyHelpline;
	@SerializedName("text_block_3_number")
	private String generalEnquiries;
	/**
	 * Bound to the site_domain key, so this holds whatever that key carries.
	 */
	@SerializedName("site_domain")
	private String contactURL;
	//endregion

	//region Overrides//
	@Override
	public String toString()
	{
		// A null field prints as the text null inside the quotes, because string concatenation
		// renders null that way.
		return "Contact{" +
				"technicalHelpline='" + technicalHelpline + '\'' +
				", technicalEmail='" + technicalEmail + '\'' +
				", emergencyHelpline='" + emergencyHelpline + '\'' +
				", generalEnquiries='" + generalEnquiries + '\'' +
				", contactURL='" + contactURL + '\'' +
				'}';
	}
	//endregion

	//region Getters//
	public String getTechnicalHelpline()
	{
		return technicalHelpline;
	}

	public String getTechnicalEmail()
	{
		return technicalEmail;
	}

	public String getEmergencyHelpline()
	{
		return emergencyHelpline;
	}

	public String getGeneralEnquiries()
	{
		return generalEnquiries;
	}

	public String getContactURL()
	{
		return contactURL;
	}
	//endregion

	//region Setters//
	public void setTechnicalHelpline(String technical_helpline)
	{
		this.technicalHelpline = technical_helpline;
	}

	public void setTechnicalEmail(String technical_email)
	{
		this.technicalEmail = technical_email;
	}

	public void setEmergencyHelpline(String emergency_helpline)
	{
		this.emergencyHelpline = emergency_helpline;
	}

	public void setGeneralEnquiries(String general_enquiries)
	{
		this.generalEnquiries = general_enquiries;
	}

	public void setContactURL(String contact_url)
	{
		this.contactURL = contact_url;
	}
	//endregion
}
